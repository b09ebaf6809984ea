package com.elnoren.mobile.resource;

/**
 * An entry of the user's resources: its catalogue id (cataid) tells what its JSON content is.
 */
public class Resource {

    private String cataid;
    private String key;
    @com.google.gson.annotations.JsonAdapter(ContentAdapter.class)
    private String content;
    private String owner;
    private long cfid = -1;
    private int order;

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The content parsed into the bean its cataid names (see ContentParser). */
    public Object getContents() {
        return ContentParser.parseContent(this);
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getCfid() {
        return cfid;
    }

    public String getOwner() {
        return owner;
    }

    private String cataName;
    private int topsign;

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public void setTopsign(int topsign) {
        this.topsign = topsign;
    }

    private String id;
    private String unitId;

    public void setId(String id) {
        this.id = id;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /** Reads a content given as a JSON object (or array) as that JSON's text, a string as itself. */
    static class ContentAdapter extends com.google.gson.TypeAdapter<String> {

        @Override
        public void write(com.google.gson.stream.JsonWriter out, String value) throws java.io.IOException {
            out.value(value);
        }

        @Override
        public String read(com.google.gson.stream.JsonReader in) throws java.io.IOException {
            switch (in.peek()) {
                case NULL:
                    in.nextNull();
                    return null;
                case STRING:
                    return in.nextString();
                default:
                    return com.google.gson.JsonParser.parseReader(in).toString();
            }
        }
    }
}
