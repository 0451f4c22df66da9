package com.google.mlkit.nl.translate.internal;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for ML Kit's native translator handle (com.google.mlkit.nl.translate.internal.TranslateJni),
 * which is not served here. It carries only the reference count ({@code c}) that the translation
 * body of TranslationTaskLambda (label 5) increments; it translates nothing.
 */
public class TranslateJni {
    /** Users of this native translator. */
    public final AtomicInteger c = new AtomicInteger();
}
