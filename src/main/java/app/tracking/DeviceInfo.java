/*
 * Plain mutable holder of an int code and type and a string name and value, with no behaviour.
 */
package app.tracking;

public final class DeviceInfo {

    public int code;

    public String name;

    public int type;

    public String value;
}
