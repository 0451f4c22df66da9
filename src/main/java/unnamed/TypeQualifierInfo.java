package unnamed;

/** kotlin-reflect TypeEnhancementInfo. */
public class TypeQualifierInfo {
}
