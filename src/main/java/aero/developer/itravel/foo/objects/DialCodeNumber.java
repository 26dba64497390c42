/*
 * Holds a name, a dial code and a code as strings, and orders entries by name so that lists of
 * them can be sorted.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

@SuppressWarnings({"unused"})
public class DialCodeNumber implements Comparable<DialCodeNumber>, Serializable {

    public static final long serialVersionUID = 7810211450462841379L;
    public String name;
    public String dial_code;
    public String code;

    public DialCodeNumber() {
        super();
    }

    public String getCode() {
        return code;
    }

    public String getDial_code() {
        return dial_code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DialCodeNumber{" +
                "name='" + name + '\'' +
                ", dial_code='" + dial_code + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    @Override
    public int compareTo(DialCodeNumber o) {
        // The comparison is case-sensitive and uses UTF-16 values, so "Zambia" sorts before
        // "albania". It throws NullPointerException if either name is null. Entries with equal
        // names compare as 0, so a sorted set keeps only one of them.
        return name.compareTo(o.name);
    }
}
