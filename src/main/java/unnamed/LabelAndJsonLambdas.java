package unnamed;

import ai.minovel.provider.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

/**
 * Small lambdas merged into one class and chosen by id. 12 and 13 label the items of the main
 * screen's service lists: a Capability by its label, anything else by its text. 22 and 23 make the
 * Json of ProviderPairingParser and PairingClient, which ignores keys it does not know.
 */
public final class LabelAndJsonLambdas implements Function1, Function0 {
    public final int id;
    public final Object captured;

    public LabelAndJsonLambdas(int id) {
        this(id, null);
    }

    public LabelAndJsonLambdas(int id, Object captured) {
        this.id = id;
        this.captured = captured;
    }

    @Override
    public Object invoke(Object item) {
        switch (this.id) {
            case 12:
            case 13:
                return item instanceof Capability ? MainActivity.capabilityLabel((Capability) item) : String.valueOf(item);
            default:
                throw new IllegalStateException("LabelAndJsonLambdas " + this.id + " takes no argument");
        }
    }

    @Override
    public Object invoke() {
        switch (this.id) {
            case 22:
            case 23:
                return JsonKt.Json(Json.Default, builder -> {
                    builder.setIgnoreUnknownKeys(true);
                    return Unit.INSTANCE;
                });
            default:
                throw new IllegalStateException("LabelAndJsonLambdas " + this.id + " takes an argument");
        }
    }
}
