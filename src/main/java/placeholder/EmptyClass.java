package placeholder;

/**
 * Empty placeholder class.
 */
public final class EmptyClass {
}
