// Stand-in for the GenieX SDK's com.geniex.sdk.bean.ModelPullInput (0.3.17), which is not served
// here: what to install under which name, from where (a repository id or a local folder), with the
// variant to pick and the app's model id.
package com.geniex.sdk.bean

class ModelPullInput(
    @JvmField val name: String,
    @JvmField val repoId: String?,
    @JvmField val source: ModelSource,
    @JvmField val localDir: String?,
    @JvmField val variant: String?,
    @JvmField val modelId: String,
)
