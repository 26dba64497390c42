/*
 * Builds a QR code bitmap that encodes the main user's frequent flyer record. Each field goes
 * through formatField, which looks up the field's fixed width and default in the two static maps.
 * createQrCode refills those maps on every call, so they must be filled before formatField is
 * used. Fields are appended in a fixed order to one 85-character string. QRCodeWriter encodes that
 * string at the requested size and MatrixToImageWriter turns it into a Bitmap. With no main user
 * or no logged user, the string stays empty and null is returned.
 */
package app.account;

import aero.developer.itravel.foo.objects.LoggedUser;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import com.google.zxing.WriterException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import net.glxn.qrgen.android.MatrixToImageConfig;
import net.glxn.qrgen.android.MatrixToImageWriter;

import java.util.HashMap;

import net.glxn.qrgen.core.exception.QRGenerationException;

public class FrequentFlyerQr {

    /**
     * Width of each field by name; a name missing here makes formatField throw
     * NullPointerException when the null width is unboxed.
     */
    public static HashMap<String, Integer> fieldLengths = new HashMap<>();
    /**
     * Replacement used when a field value is the DEFAULT_VALUE sentinel; blank_spaces means a run
     * of spaces as wide as the field.
     */
    public static HashMap<String, String> defaultValues = new HashMap<>();

    public static Bitmap createQrCode(int width, int height){

        Bitmap bitmap=null;
        StringBuilder qrString=new StringBuilder();

        // putAll overwrites the same keys on each call, so repeated calls leave identical
        // contents; the widths add up to 85.
        fieldLengths.putAll(new HashMap<String, Integer>() {{
            put("Identifier", 4);
            put("Star Alliance", 3);
            put("IATA", 2);
            put("Frequent Flyer Number", 16);
            put("Member Name", 20);
            put("Member Given Name", 20);
            put("Alliance Tier", 3);
            put("Expiry Date of Alliance Tier", 4);
            put("Airline Tier level", 2);
            put("Paid Lounge indicator", 1);
            put("Expiry Date of Paid Lounge", 6);
            put("Beginning of variable", 1);
            put("Airline Version Number", 3);
        }});

        defaultValues.putAll(new HashMap<String, String>() {{
            put("Identifier", "FFPC");
            put("Star Alliance", "001");
            put("IATA","AI");
            put("Frequent Flyer Number","blank_spaces");
            put("Member Name", "blank_spaces");
            put("Member Given Name", "blank_spaces");
            put("Alliance Tier", "blank_spaces");
            put("Expiry Date of Alliance Tier", "blank_spaces");
            put("Airline Tier level", "blank_spaces");
            put("Paid Lounge indicator", "N");
            put("Expiry Date of Paid Lounge", "blank_spaces");
            put("Beginning of variable", "^");
            put("Airline Version Number", "001");
        }});

        // Both the main user and its logged user must exist, otherwise no field is appended.
        if (UserProfile.getInstance().getMainUser() != null && UserProfile.getInstance().getMainUser().getLoggedUser() != null){

            Passenger passenger = UserProfile.getInstance().getMainUser();
            LoggedUser loggedUser = passenger.getLoggedUser();

            String identifierAI="FFPC";
            qrString.append(formatField(identifierAI,"Identifier"));

            String starAllianceAI="001";
            qrString.append(formatField(starAllianceAI,"Star Alliance"));

            // Empty values become DEFAULT_VALUE, which gives AI here, while empty number and name
            // fields become blanks; longer values are cut, so a 25-letter last name keeps its
            // first 20 letters.
            String iataAI= TextUtils.isEmpty(passenger.getProgramType())?"DEFAULT_VALUE" : passenger.getProgramType();
            qrString.append(formatField(iataAI,"IATA"));

            String frequentFlyerNumberAI= TextUtils.isEmpty(passenger.getProgramNumber())?"DEFAULT_VALUE" : passenger.getProgramNumber();
            qrString.append(formatField(frequentFlyerNumberAI,"Frequent Flyer Number"));

            String memberNameAI= TextUtils.isEmpty(passenger.getLastName())?"DEFAULT_VALUE" : passenger.getLastName().toUpperCase();
            qrString.append(formatField(memberNameAI,"Member Name"));

            String memberGivenNameAI= TextUtils.isEmpty(passenger.getFirstName() )?"DEFAULT_VALUE" : passenger.getFirstName().toUpperCase();
            qrString.append(formatField(memberGivenNameAI,"Member Given Name"));

            // Only start tiers *S and *G, compared after trimming and ignoring case, map to AIS
            // and AIG; anything else leaves three spaces.
            String tierAI="DEFAULT_VALUE";

            if (!TextUtils.isEmpty(loggedUser.getStartTier())) {
                if (loggedUser.getStartTier().trim().equalsIgnoreCase("*S")){
                    tierAI = "AIS";
                } else if (loggedUser.getStartTier().trim().equalsIgnoreCase("*G")){
                    tierAI = "AIG";
                }
            }
            qrString.append(formatField(tierAI,"Alliance Tier"));

            String expirationDateAI="DEFAULT_VALUE";
            // A tier expiry is formatted only for those two start tiers and a non-empty expiry
            // date.
            String tierExpiry= !TextUtils.isEmpty(loggedUser.getStartTier()) && (loggedUser.getStartTier().trim().equalsIgnoreCase("*S") || loggedUser.getStartTier().trim().equalsIgnoreCase("*G")) && !TextUtils.isEmpty(loggedUser.getCurrentTierExpDate()) ?  TravelUtils.formatParsedDate(loggedUser.getCurrentTierExpDate(), "yy-MM") : null;
            if(!TextUtils.isEmpty(tierExpiry) && tierExpiry.split("-").length>1) {
                // The first two '-'-separated parts are swapped, so for the yy-MM pattern the
                // field holds month then year in its four characters; with no '-' it stays blank.
                expirationDateAI = tierExpiry.split("-")[1] + tierExpiry.split("-")[0];
            }
            qrString.append(formatField(expirationDateAI,"Expiry Date of Alliance Tier"));

            // Airline tiers TMC, GEC, SEC and Base become MC, GC, SC and BS; any other tier leaves
            // two spaces.
            String airlineTierAI="DEFAULT_VALUE";
            if (!TextUtils.isEmpty(loggedUser.getTier())) {
                if (loggedUser.getTier().trim().equalsIgnoreCase("TMC")){
                    airlineTierAI = "MC";
                } else if (loggedUser.getTier().trim().equalsIgnoreCase("GEC")){
                    airlineTierAI = "GC";
                } else if (loggedUser.getTier().trim().equalsIgnoreCase("SEC")){
                    airlineTierAI = "SC";
                } else if (loggedUser.getTier().trim().equalsIgnoreCase("Base")){
                    airlineTierAI = "BS";
                }
            }
            qrString.append(formatField(airlineTierAI,"Airline Tier level"));

            // The last four fields take their defaults: N, six spaces, ^ and 001.
            String paidLoungeIndicatorAI="DEFAULT_VALUE";
            qrString.append(formatField(paidLoungeIndicatorAI,"Paid Lounge indicator"));

            String paidLoungeExpirationDateAI="DEFAULT_VALUE";
            qrString.append(formatField(paidLoungeExpirationDateAI,"Expiry Date of Paid Lounge"));

            String endVariableDataFlagAI="DEFAULT_VALUE";
            qrString.append(formatField(endVariableDataFlagAI,"Beginning of variable"));

            String versionFfpcAI="DEFAULT_VALUE";
            qrString.append(formatField(versionFfpcAI,"Airline Version Number"));
        }

        // An empty builder means no logged-in user, and the method returns null.
        if (!TextUtils.isEmpty(qrString)) {
            try {
                // No encode hints and the default image config are used; the requested width and
                // height go to the QR writer.
                HashMap hintMap = new HashMap();
                MatrixToImageConfig imageConfig=new MatrixToImageConfig();
                Writer writer=new QRCodeWriter();
                bitmap=MatrixToImageWriter.toBitmap(writer.encode(qrString.toString(), BarcodeFormat.QR_CODE, width, height, hintMap), imageConfig);
            }catch (WriterException e) {
                // WriterException is rethrown wrapped in QRGenerationException, which this method
                // does not have to declare.
                throw new QRGenerationException("Failed to create QR image from text due to underlying exception",e);
            }
        }
        return bitmap;
    }



    /**
     * Fits a value to its field width: DEFAULT_VALUE takes the field's default or blanks, an
     * exact-length value is kept, a longer one is cut and a shorter one gets trailing spaces, so
     * SMITH in Member Name, width 20, gains 15 spaces.
     */
    public static String formatField(String fieldValue, String field){

        String response;
        int size= fieldLengths.get(field);

        if (fieldValue.equalsIgnoreCase("DEFAULT_VALUE")){
            if (defaultValues.get(field).equalsIgnoreCase("blank_spaces")){
                response=spaces(size);
            } else {
                response= defaultValues.get(field);
            }
        } else {

            if (fieldValue.length() == size) {
                response= fieldValue;
            } else if (fieldValue.length()>size){
                response= fieldValue.substring(0,size);
            } else if (fieldValue.length() < size){

                int sizeDif= size-fieldValue.length();
                response=  ItineraryUtils.newBuilder(fieldValue).append(spaces(sizeDif)).toString();
            } else {
                response=fieldValue; //This condition will never occur, just to cover all conditions
            }
        }
        return response;
    }


    /**
     * Returns count spaces; zero or a negative count gives an empty string.
     */
    public static String spaces(int count){

        StringBuilder spaces= new StringBuilder();
        for (int i=0; i<count; i++){
            spaces.append(" ");
        }
        return spaces.toString();
    }


}
