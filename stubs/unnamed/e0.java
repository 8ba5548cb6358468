/* Stand-in for an annotation of the obfuscated efs SDK (not available here): a plain marker. */
package unnamed;

public @interface e0 {
}
