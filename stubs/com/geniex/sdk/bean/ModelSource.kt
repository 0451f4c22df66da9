// Stand-in for the GenieX SDK's model source (0.3.17; the app carries it R8-renamed as ModelSource):
// where a pull takes a model from, the SDK's choice of host (AUTO), Hugging Face, or a local folder.
package com.geniex.sdk.bean

enum class ModelSource {
    AUTO,
    HUGGINGFACE,
    LOCALFS,
}
