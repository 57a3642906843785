/*
 * Holds one interned tag's type code and name, as filled in by TagRegistry.internTag.
 */
package tags;

public final class Tag {
    public int type;
    public String name;

    public Tag() {
    }
}
