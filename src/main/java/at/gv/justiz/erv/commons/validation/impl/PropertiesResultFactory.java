/*
 * Builds Result objects whose published id, kind and message text are looked up in a Properties
 * object under keys derived from the result id. The two-argument makeResult passes an empty list
 * to the three-argument one, which creates a ResultImpl. ResultImpl resolves every value once, in
 * its constructor, through prop, which tries candidate keys in order and falls back to a default.
 * Additional messages are turned into strings in place.
 */
package at.gv.justiz.erv.commons.validation.impl;

import at.gv.justiz.erv.commons.validation.api.Result;
import at.gv.justiz.erv.commons.validation.api.Result2;
import at.gv.justiz.erv.commons.validation.api.ResultFactory;
import at.gv.justiz.erv.commons.validation.api.ResultFactory2;
import at.gv.justiz.erv.commons.validation.api.ResultKind;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;

/**
 * Instances of this factory create Result instances from
 * info in a java.util.Properties object
 */
public class PropertiesResultFactory
implements ResultFactory, ResultFactory2 {
    /**
     * Shared by every result this factory makes; it is read only while a result is constructed, so
     * later changes to it affect only results made afterwards.
     */
    private final Properties properties;

    /**
     * @param properties lookup info
     */
    public PropertiesResultFactory(Properties properties) {
        this.properties = properties;
    }

    /**
     * @param id eg, "entscheidung"
     * @param parameters arguments formatted into the message text
     * @return a fancy Result object
     */
    public Result makeResult(String id, String[] parameters) {
        // The empty list is never written to, because stringify only calls set for elements it
        // iterates over.
        return makeResult(id, parameters, Collections.EMPTY_LIST);
    }

    public Result2 makeResult(String id, String[] parameters, List additionalMessages) {
        return new ResultImpl(id, parameters, additionalMessages);
    }
    /**
     * @param names list of property names to look for
     * @param defaultValue
     * @return the property value of the first property found
     * or "defaultValue" when none is found.
     */
    private String prop(String[] names, String defaultValue) {
        // Starting empty makes the loop run at least once, as long as there are names; with no
        // names the default is returned.
        String result = "";
        // Stops at the first key whose trimmed value is non-empty, so a key with a blank value
        // counts as missing and the next key is tried.
        for (int i = 0; i < names.length && result.length() == 0; ++i) {
            result = properties.getProperty(names[i], "").trim();
        }
        return (result.length() > 0 ? result : defaultValue);
    }

    private class ResultImpl
    implements Result, Result2 {
        private String internalId;
        private String publishedId;
        private ResultKind kind;
        private String fehlerText;
        private List additionalMessages;

        ResultImpl(String id, String[] parameters, List additionalMessages) {
            // For id "entscheidung", the kind comes from "entscheidung.cat", else
            // "entscheidung.kind", else ERROR's string; the text comes from "entscheidung", else
            // "entscheidung.msg", else "Internal Error".
            String[] kindNames = new String[] { id + ".cat", id + ".kind" };
            String[] msgNames = new String[] { id, id + ".msg" };
            String[] msgidNames = new String[] { id + ".id" };

            this.internalId = id;
            this.publishedId = prop(msgidNames, id);
            this.kind = ResultKind.get(prop(kindNames, ResultKind.ERROR.toString()));
            this.fehlerText = prop(msgNames, "Internal Error");
            // Formatting happens only when there are parameters, so without them the text is used
            // exactly as stored. parameters must not be null, because its length is read here.
            if (parameters.length > 0) {
                this.fehlerText =
                    MessageFormat.format(this.fehlerText, parameters);
            }
            this.additionalMessages = stringify(additionalMessages);
        }

        /**
         * Replaces each element of the given list with its String.valueOf form and returns that
         * same list. A non-empty list must therefore support set.
         */
        List stringify(List objects) {
            ListIterator it = objects.listIterator();
            while (it.hasNext()) {
                it.set(String.valueOf(it.next()));
            }
            return objects;
        }

        public String getPublishedId() {
            return this.publishedId;
        }

        public String getInternalId() {
            return this.internalId;
        }

        public ResultKind getKind() {
            return this.kind;
        }

        public String getMessage() {
            return this.fehlerText;
        }

        public List getAdditionalMessages() {
            return this.additionalMessages;
        }
    }
}
