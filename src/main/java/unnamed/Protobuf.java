package unnamed;

/** firebase-encoders @Protobuf annotation class as a shaded ML Kit encoder names it. */
public @interface Protobuf {
}
