package app.ui;

/**
 * An entry of an ItemRegistry, indexed by its kind's ordinal.
 */
public class Item {
    public Enum<?> kind;
}
