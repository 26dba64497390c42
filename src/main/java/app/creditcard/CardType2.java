/*
 * Lists supported card brands with their display labels and turns short brand codes into those
 * labels.
 */
package app.creditcard;

public enum CardType2 {
    VISA("Visa"),
    MASTER_CARD("Mastercard"),
    AMERICAN_EXPRESS("American Express"),

    MAESTRO_CARD("Maestro"),

    RUPAY("Rupay"),

    JCB("JCB");

    public final String label;


    CardType2(String label) {
        this.label = label;
    }

    /**
     * Maps a two-letter code to a label and returns any other input unchanged, except that any
     * casing of "MasterCard" first becomes "Mastercard". For example, "mastercard" gives
     * "Mastercard", "JC" gives "JCB" and "AX" gives "AX". The code must not be null, since
     * equalsIgnoreCase is called on it.
     */
    public static String labelForCode(String code) {
        if (code.equalsIgnoreCase("MasterCard")) {
            code = MASTER_CARD.label;
        }

        switch (code) {
            case "VI": {
                return VISA.label;
            }
            case "CA": {
                return MASTER_CARD.label;
            }
            case "ME": {
                return MAESTRO_CARD.label;
            }
            case "RU": {
                return RUPAY.label;
            }
            case "JC": {
                return JCB.label;
            }
        }

        return code;
    }
}
