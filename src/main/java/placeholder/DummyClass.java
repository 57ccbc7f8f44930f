package placeholder;

/**
 * Empty placeholder class.
 */
public final class DummyClass {
}
