/*
 * Runtime checks behind Kotlin-style casts. asMutableSet rejects a Keyed object that lacks the
 * KMutableSet marker, then tries a plain Set cast. checkFunctionType accepts null, or a function
 * whose arity matches according to isFunctionOfArity. throwClassCast builds the
 * ClassCastException. Every exception raised here has its stack trace passed through
 * StackTraces.sanitizeStackTrace with this class's name before it leaves.
 */
package unnamed;

import java.util.Set;

import kotlin.Function;
import kotlin.jvm.functions.*;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.markers.KMutableSet;

public abstract class TypeCasts {

    public static final EmptyValue emptyInstance = new EmptyValue();

    public static Set asMutableSet(Object obj) {
        // Keyed is the only type screened here; a Keyed object must also carry the KMutableSet
        // marker to get through.
        if ((obj instanceof Keyed) && !(obj instanceof KMutableSet)) {
            throwClassCast(obj, "kotlin.collections.MutableSet");
            // This line is unreachable, because throwClassCast never returns normally.
            throw null;
        }
        // Anything else, including null, goes to the plain cast, and a null passes through and is
        // returned as null.
        try {
            return (Set) obj;
        } catch (ClassCastException e) {
            // A failed plain cast is rethrown as the same exception after its trace is sanitised.
            StackTraces.sanitizeStackTrace(e, TypeCasts.class.getName());
            throw e;
        }
    }

    public static void checkFunctionType(int arity, Object obj) {
        // A null value passes the check whatever arity is requested.
        if ((obj == null || isFunctionOfArity(arity, obj))) {
            return;
        }
        // The message names the expected type; for example, arity 2 gives
        // kotlin.jvm.functions.Function2.
        throwClassCast(obj, "kotlin.jvm.functions.Function" + arity);
        throw null;
    }

    /**
     * Returns false for anything that is not a FunctionMarker. An ArityAware object reports its
     * own arity, which takes precedence over the interface checks below. An unrecognised object
     * gets -1, which never matches a non-negative arity.
     */
    public static boolean isFunctionOfArity(int arity, Object obj) {
        // The tests run in order, FunctionBase first and then Function0 through Function22. An
        // object implementing both Function1 and Function2, for example, is counted as arity 1.
        if (obj instanceof Function) {
            int functionArity;
            if (obj instanceof FunctionBase) {
                functionArity = ((FunctionBase) obj).getArity();
            } else if (obj instanceof Function0) {
                functionArity = 0;
            } else if (obj instanceof Function1) {
                functionArity = 1;
            } else if (obj instanceof Function2) {
                functionArity = 2;
            } else if (obj instanceof Function3) {
                functionArity = 3;
            } else if (obj instanceof Function4) {
                functionArity = 4;
            } else if (obj instanceof Function5) {
                functionArity = 5;
            } else if (obj instanceof Function6) {
                functionArity = 6;
            } else if (obj instanceof Function7) {
                functionArity = 7;
            } else if (obj instanceof Function8) {
                functionArity = 8;
            } else if (obj instanceof Function9) {
                functionArity = 9;
            } else if (obj instanceof Function10) {
                functionArity = 10;
            } else if (obj instanceof Function11) {
                functionArity = 11;
            } else if (obj instanceof Function12) {
                functionArity = 12;
            } else if (obj instanceof Function13) {
                functionArity = 13;
            } else if (obj instanceof Function14) {
                functionArity = 14;
            } else if (obj instanceof Function15) {
                functionArity = 15;
            } else if (obj instanceof Function16) {
                functionArity = 16;
            } else if (obj instanceof Function17) {
                functionArity = 17;
            } else if (obj instanceof Function18) {
                functionArity = 18;
            } else if (obj instanceof Function19) {
                functionArity = 19;
            } else if (obj instanceof Function20) {
                functionArity = 20;
            } else if (obj instanceof Function21) {
                functionArity = 21;
            } else if (obj instanceof Function22) {
                functionArity = 22;
            } else {
                functionArity = -1;
            }
            return functionArity == arity;
        }
        return false;
    }

    public static void throwClassCast(Object obj, String className) {
        String string;
        // A null object is named by the text null in the message.
        if (obj == null) {
            string = "null";
        } else {
            string = obj.getClass().getName();
        }
        ClassCastException classCastException = new ClassCastException(StringUtils.concat(string, " cannot be cast to ", className));
        StackTraces.sanitizeStackTrace(classCastException, TypeCasts.class.getName());
        throw classCastException;
    }
}
