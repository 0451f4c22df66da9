package unnamed;

/** Base class of ConstantHolder; its library is unknown. */
public abstract class BaseComponent {
}
