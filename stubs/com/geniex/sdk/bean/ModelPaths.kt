// Stand-in for the GenieX SDK's com.geniex.sdk.bean.ModelPaths (0.3.17), which is not served here:
// where an installed model lives, its folder and its model file.
package com.geniex.sdk.bean

class ModelPaths(
    @JvmField val modelDir: String,
    @JvmField val modelPath: String,
)
