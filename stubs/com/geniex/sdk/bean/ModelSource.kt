// Stand-in for the GenieX SDK's com.geniex.sdk.bean.ModelSource (0.3.17), which is not served here:
// where a pull takes a model from, the SDK's choice of host (AUTO), Hugging Face, or a local folder.
package com.geniex.sdk.bean

enum class ModelSource {
    AUTO,
    HUGGINGFACE,
    LOCALFS,
}
