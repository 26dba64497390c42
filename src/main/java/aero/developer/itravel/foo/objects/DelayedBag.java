/*
 * Holds string fields describing a bag (color, type, descriptor, brand, tag, received and
 * delivered dates) plus a status array. It supports Java serialization only and has no Parcel
 * support. Every field starts null, and the full constructor sets all of them as passed. getType
 * is the only accessor with logic, and reading it can change the stored type.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.Arrays;

@SuppressWarnings({"unused"})
public class DelayedBag implements Serializable {

    public static final long serialVersionUID = 7240656169786653187L;


    public String color = null;
    public String type = null;
    public String descriptor = null;
    public String brand = null;
    public String bagTag = null;


    public String bagReceivedDate = null;
    public String bagDeliveredDate = null;
    // The setter stores this array reference and the getter returns it, so a caller that changes
    // an element of the array from getStatus changes this object.
    public String[] status = null;

    public DelayedBag() {
        super();
    }

    public String getBagDeliveredDate() {
        return bagDeliveredDate;
    }

    public String getBagReceivedDate() {
        return bagReceivedDate;
    }

    public String getBagTag() {
        return bagTag;
    }

    public String getBrand() {
        return brand;
    }

    public String getColor() {
        return color;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public String[] getStatus() {
        return status;
    }

    // Returns null while type is still null, which is how the no-argument constructor leaves it.
    // For example, "7" becomes "07", and later calls return it unchanged.
    // toString shows the raw value until this has run once.
    public String getType() {
        // Pads a single-character type with a leading zero and keeps the padded value
        if (type != null && type.length() < 2) {
            type = "0" + type;
        }
        return type;
    }

    public void setBagDeliveredDate(String bagDeliveredDate) {
        this.bagDeliveredDate = bagDeliveredDate;
    }

    public void setBagReceivedDate(String bagReceivedDate) {
        this.bagReceivedDate = bagReceivedDate;
    }

    public void setBagTag(String bagTag) {
        this.bagTag = bagTag;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setStatus(String[] status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the individual status elements, or the word null when the array
        // itself is null.
        return "DelayedBag [color=" + color + ", type=" + type + ", descriptor=" + descriptor + ", brand="
                + brand + ", bagTag=" + bagTag + ", bagReceivedDate=" + bagReceivedDate + ", bagDeliveredDate="
                + bagDeliveredDate + ", status=" + Arrays.toString(status) + "]";
    }

    // Keeps the type exactly as passed. Padding happens only later, inside getType.
    public DelayedBag(String color, String type, String descriptor,
                      String brand, String bagTag, String bagReceivedDate,
                      String bagDeliveredDate, String[] status) {
        super();
        this.color = color;
        this.type = type;
        this.descriptor = descriptor;
        this.brand = brand;
        this.bagTag = bagTag;
        this.bagReceivedDate = bagReceivedDate;
        this.bagDeliveredDate = bagDeliveredDate;
        this.status = status;
    }
}
