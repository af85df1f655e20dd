/*
 * Supplies an icon license to the licenses dialog library by overriding its License hooks with
 * fixed values. The dialog asks for a name, a summary, a full text, a version and a link, and each
 * answer here is a constant. Nothing is read from app resources, and the Context argument goes
 * unused. The summary and full text are the same literal, so an edit to one has to be copied to
 * the other or the short and long views will disagree.
 */
package vm.bus;

import android.content.Context;

import de.psdev.licensesdialog.licenses.License;

public class FlaticonLicense extends License {

    /**
     * Java serialization compares this value with the one stored in serialized instances; changing
     * it makes earlier serialized forms fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = 5673599156815482594L;

    /**
     * Title the dialog shows for this license entry.
     */
    @Override
    public String getName() {
        return "Flaticon Basic License";
    }

    /**
     * Ignores the context and returns the whole license text as a constant rather than a shortened
     * summary; the embedded newline characters give the dialog preformatted lines.
     */
    @Override
    public String readSummaryTextFromResources(final Context context) {
        return  "FREE LICENSE (WITH ATTRIBUTION)\n" +
                "This license allows you to use for free any of Flaticon contents for your projects as long as they are\n" +
                "attributed to their author in the definitive project\".\n" +
                "How to attribute contents?\n" +
                "- For web usage: By placing a link with the text \"designed by {Author\'s Name} from Flaticon\" in a visible\n" +
                "spot, so the author's authorship is noticeable.\n" +
                "- Uses different to web: If possible, the text \"designed by {Author\'s Name} from Flaticon\" must be written\n" +
                "next to Flaticon Contents, if it's not possible, the attribution must be placed in the credits or\n" +
                "acknowledgements section.\n" +
                "Where you can use Flaticon contents:\n" +
                "- Website.\n" +
                "- Software, applications, mobile, Multimedia\n" +
                "- Printed and digital media (magazines, newspapers, books, cards, labels, CD, television, video, e-mail).\n" +
                "- Advertisement and promotional items.\n" +
                "- Presentation of products and public events.\n" +
                "What you CAN DO:\n" +
                "- You have the non-exclusive, non-transferable, non-sublicensable right to use the licensed material an\n" +
                "unlimited number of times in any and all media for the commercial or personal purposes listed above.\n" +
                "- You may alter and create derivative works.\n" +
                "- You can use Flaticon Contents during the rights period world widely.\n" +
                "What you CAN NOT DO:\n" +
                "- Sublicense, sell or rent any contents (or a modified version of them).\n" +
                "- Distribute Flaticon Contents unless it has been expressly authorized by Flaticon.\n" +
                "- Include Flaticon Contents in an online or offline database or file.\n" +
                "- Offering Flaticon Contents designs (or modified Flaticon Contents versions) for download.\n" +
                "The complete content of licenses can be consulted on the Terms of Use, that will prevail over the content\n" +
                "of this document.\n" +
                "Graphic Resources S.L\n" +
                "Commercial Registry of Málaga, volume 4994, sheet 217, page number MA-113059, with Tax Number B-\n" +
                "93183366 and registered office at 13 Molina Lario Street, 5th floor, 29015 Málaga, Spain.";
    }

    /**
     * Returns exactly the same string as the summary method. Despite the name, no resource lookup
     * happens: the text is a concatenation of literals, so a null context has no effect.
     */
    @Override
    public String readFullTextFromResources(final Context context) {
        return  "FREE LICENSE (WITH ATTRIBUTION)\n" +
                "This license allows you to use for free any of Flaticon contents for your projects as long as they are\n" +
                "attributed to their author in the definitive project\".\n" +
                "How to attribute contents?\n" +
                "- For web usage: By placing a link with the text \"designed by {Author\'s Name} from Flaticon\" in a visible\n" +
                "spot, so the author's authorship is noticeable.\n" +
                "- Uses different to web: If possible, the text \"designed by {Author\'s Name} from Flaticon\" must be written\n" +
                "next to Flaticon Contents, if it's not possible, the attribution must be placed in the credits or\n" +
                "acknowledgements section.\n" +
                "Where you can use Flaticon contents:\n" +
                "- Website.\n" +
                "- Software, applications, mobile, Multimedia\n" +
                "- Printed and digital media (magazines, newspapers, books, cards, labels, CD, television, video, e-mail).\n" +
                "- Advertisement and promotional items.\n" +
                "- Presentation of products and public events.\n" +
                "What you CAN DO:\n" +
                "- You have the non-exclusive, non-transferable, non-sublicensable right to use the licensed material an\n" +
                "unlimited number of times in any and all media for the commercial or personal purposes listed above.\n" +
                "- You may alter and create derivative works.\n" +
                "- You can use Flaticon Contents during the rights period world widely.\n" +
                "What you CAN NOT DO:\n" +
                "- Sublicense, sell or rent any contents (or a modified version of them).\n" +
                "- Distribute Flaticon Contents unless it has been expressly authorized by Flaticon.\n" +
                "- Include Flaticon Contents in an online or offline database or file.\n" +
                "- Offering Flaticon Contents designs (or modified Flaticon Contents versions) for download.\n" +
                "The complete content of licenses can be consulted on the Terms of Use, that will prevail over the content\n" +
                "of this document.\n" +
                "Graphic Resources S.L\n" +
                "Commercial Registry of Málaga, volume 4994, sheet 217, page number MA-113059, with Tax Number B-\n" +
                "93183366 and registered office at 13 Molina Lario Street, 5th floor, 29015 Málaga, Spain.";
    }

    /**
     * Fixed version label for the license, handed to the dialog as is; it does not change with app
     * releases.
     */
    @Override
    public String getVersion() {
        return "1.0";
    }

    /**
     * Fixed link to the license document; as with the other getters, no network or resource access
     * happens here, the string is only returned.
     */
    @Override
    public String getUrl() {
        return "http://file000.flaticon.com/downloads/license/license.pdf";
    }
}
