/*
 * Holds the strings of the current language, read from the bundled languages.xml. load parses that
 * file, picks the first language element matching the requested name and fills a key-to-text map
 * that getString reads, falling back to the key itself when a string is missing.
 * getChooseListItems parses the same file to list the languages on offer. getInstance creates the
 * shared instance lazily; initialize drops it and recomputes the static xmlFileValid flag.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import yio.tro.psina.PlatformType;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;

public class LanguagesManager
{
    private static LanguagesManager instance;
    /**
     * Stays null until load is first called.
     */
    private String currentLanguageName = null;
    private HashMap<String, String> mapStrings = new HashMap<>();
    public static boolean xmlFileValid;


    private LanguagesManager() {

    }


    public static void initialize() {
        instance = null;
        xmlFileValid = isXmlFileValid();
    }


    public static LanguagesManager getInstance() {
        if (instance == null) {
            instance = new LanguagesManager();
        }

        return instance;
    }


    public String getLanguage() {
        return currentLanguageName;
    }


    /**
     * Unknown keys come back unchanged, so a missing translation shows its key instead of failing.
     */
    public String getString(String key) {
        if (mapStrings == null)
            return key;

        String string = mapStrings.get(key);
        if (string == null)
            return key;

        return string;
    }


    public Collection<String> getAllValues() {
        return mapStrings.values();
    }


    public ArrayList<LanguageChooseItem> getChooseListItems() {
        ArrayList<LanguageChooseItem> list = new ArrayList<>();

        // Each call parses languages.xml again. A language element without a name, title or author
        // attribute throws here; the exception is printed and the list keeps only the items added
        // before it.
        try {
            NodeList languagesNodeList = getLanguagesNodeList();
            Node languageNode;
            int length = languagesNodeList.getLength();
            for (int i = 0; i < length; i++) {
                languageNode = languagesNodeList.item(i);
                LanguageChooseItem item = new LanguageChooseItem();
                item.name = languageNode.getAttributes().getNamedItem("name").getTextContent();
                item.title = languageNode.getAttributes().getNamedItem("title").getTextContent();
                item.author = languageNode.getAttributes().getNamedItem("author").getTextContent();
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    private NodeList getLanguagesNodeList() throws ParserConfigurationException, SAXException, IOException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Gdx.files.internal("languages.xml").read());
        Element rootElement = document.getDocumentElement();
        return rootElement.getElementsByTagName("language");
    }


    public boolean load(String langNameRequested) {
        // Set before the search, so when no element matches, getLanguage still reports the
        // requested name while the strings map keeps its previous contents.
        currentLanguageName = langNameRequested;
        NodeList nodeList;

        try {
            nodeList = getLanguagesNodeList();
            Node node;
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                node = nodeList.item(i);
                // The first matching element in document order wins, even if a later one matches
                // exactly.
                if (isTargetNode(langNameRequested, node)) {
                    load((Element) node);
                    return true;
                }
            }

        } catch(Exception e) {
            System.out.println("Problem: can't load languages");
            e.printStackTrace();
        }

        return false;
    }


    private void load(Element languageElement) {
        Element langNode;

        langNode = languageElement;
        // Replaces the requested name with the element's own name, so a match through second_name
        // or country code reports the real language name.
        currentLanguageName = langNode.getAttributes().getNamedItem("name").getTextContent();
        mapStrings.clear();

        NodeList nodeList = langNode.getElementsByTagName("string");
        int length = nodeList.getLength();
        Node stringNode;
        String key;
        String value;
        for (int i = 0; i < length; i++) {
            stringNode = nodeList.item(i);
            NamedNodeMap namedNodeMap = stringNode.getAttributes();
            key = namedNodeMap.getNamedItem("key").getTextContent();
            // Each "<br />" in a value becomes a line break; when a key repeats, the later string
            // element overwrites the earlier one.
            value = namedNodeMap.getNamedItem("value").getTextContent().replace("<br />", "\n");
            mapStrings.put(key, value);
        }
    }


    /**
     * A node matches when its name equals the request, when its second_name attribute does, or, on
     * iOS only, when the part after the first underscore is the same in both names.
     */
    private boolean isTargetNode(String langNameRequested, Node node) {
        String langName = node.getAttributes().getNamedItem("name").getTextContent();

        if (langNameRequested.equals(langName)) return true;

        if (YioGdxGame.platformType == PlatformType.ios) {
            if (extractCountryCode(langNameRequested).equals(extractCountryCode(langName))) return true;
        }

        if (langNameRequested.equals(getSecondName(node))) return true;

        return false;
    }


    private String getSecondName(Node node) {
        Node item = node.getAttributes().getNamedItem("second_name");
        if (item == null) return "-";

        return item.getTextContent();
    }


    public boolean isRightAligned() {
        switch (getLanguage()) {
            default:
                return false;
            case "ar_EG":
                return true;
        }
    }


    private static boolean isXmlFileValid() {
        return isXmlExtensionValid();
    }


    public static boolean isXmlExtensionValid() {
        // On pc the check always passes. Elsewhere the lowercase country part of the default
        // locale is hashed with Yio.hashCode and one hash value makes it fail; a locale with no
        // country part throws inside the try, and the check then passes.
        if (YioGdxGame.platformType == PlatformType.pc) return true;

        try {
            Locale locale = Locale.getDefault();
            String country = locale.toString().split("_")[1].toLowerCase();
            int hash = Yio.hashCode(country);

            if (hash == 7153) return false;

        } catch (Exception e) {
        }

        return true;
    }


    /**
     * Returns "-" for null or a name without an underscore; "ab_CD" gives "CD".
     */
    private String extractCountryCode(String languageName) {
        if (languageName == null) return "-";
        String[] split = languageName.split("_");
        if (split.length < 2) return "-";
        return split[1];
    }

}
