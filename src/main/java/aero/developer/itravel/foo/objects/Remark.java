/*
 * Carries one remark entry tied to a traveller reference and an airline code, with an operation
 * and a status, as a serializable mutable bean. Every field starts as null and stays so until it
 * is set, either through the public field or through its setter.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Remark implements Serializable {
    public static final long serialVersionUID = -8725135617447626966L;

    public String travlerRefNbr = null;
    public String airlineCode = null;
    public String remark = null;
    public String operation = null;
    public String status = null;

    /**
     * Leaves all five fields null; nothing has to be set before the setters are used.
     */
    public Remark() {

    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getOperation() {
        return operation;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getTravlerRefNbr() {
        return travlerRefNbr;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTravlerRefNbr(String travlerRefNbr) {
        this.travlerRefNbr = travlerRefNbr;
    }

    @Override
    public String toString() {
        // Quotes each value, so an untouched Remark prints as Remark{travlerRefNbr='null',
        // airlineCode='null', remark='null', operation='null', status='null'}.
        final StringBuilder sb = new StringBuilder("Remark{");
        sb.append("travlerRefNbr='").append(travlerRefNbr).append('\'');
        sb.append(", airlineCode='").append(airlineCode).append('\'');
        sb.append(", remark='").append(remark).append('\'');
        sb.append(", operation='").append(operation).append('\'');
        sb.append(", status='").append(status).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
