package unnamed

/** The Hugging Face revision the model's files are pinned to ("" when they name none). */
val ProviderModel.revision: String
    get() = artifacts.firstOrNull()?.url?.let { Regex("/resolve/([^/]+)/").find(it)?.groupValues?.get(1) }.orEmpty()

/** The name GenieX installs the model under (its repository, or local/<id> for an imported GGUF). */
fun ProviderModel.installName(): String = modelPath

/** Bytes the installed model takes once the runtime has prepared it. */
fun ProviderModel.requiredBytes(): Long = estimatedOptimizationBytes

/** The Hugging Face repository a GenieX pull fetches by id. */
val ProviderModel.repoId: String get() = modelName

/** The variant a GenieX pull picks from the repository: the chipset it is built for. */
val ProviderModel.pullExtra: String? get() = chipset
