/*
 * Stand-in for the Smart Engines MRZ recognition SDK (biz.smartengines.swig, a proprietary native
 * library that no registry serves). Plain stand-in: it lets ActivityPassportScanner and its
 * callbacks compile and run, but it recognises nothing; no result is ever reported.
 */
package biz.smartengines.swig;

public class MrzResult {
    private MrzField docType;
    private MrzField docNum;
    private MrzField docNumFormatted;
    private MrzField country;
    private MrzField nationality;
    private MrzField expidate;
    private MrzField firstName;
    private MrzField secondName;
    private MrzField sex;
    private MrzField birthdate;

    public MrzField getDocType() {
        return docType;
    }

    public MrzField getDocNum() {
        return docNum;
    }

    public MrzField getDocNumFormatted() {
        return docNumFormatted;
    }

    public MrzField getCountry() {
        return country;
    }

    public MrzField getNationality() {
        return nationality;
    }

    public MrzField getExpidate() {
        return expidate;
    }

    public MrzField getFirstName() {
        return firstName;
    }

    public MrzField getSecondName() {
        return secondName;
    }

    public MrzField getSex() {
        return sex;
    }

    public MrzField getBirthdate() {
        return birthdate;
    }
}
