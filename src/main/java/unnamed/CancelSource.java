package unnamed;

/** ML Kit internal reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class CancelSource {
}
