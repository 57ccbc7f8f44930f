/*
 * Declares an empty public class in the domain package, with no fields or methods.
 */
package domain;

public class DomainUtil {

}
