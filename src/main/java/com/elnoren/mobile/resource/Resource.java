/*
 * One entry of the user's resources as Gson reads it. ContentAdapter keeps the content as raw JSON
 * text whatever its JSON shape, and getContents later turns it into the bean that cataid calls
 * for. parent and subResource are transient and stay out of Gson. They are set only while a tree
 * is built, linking each folder and its entries.
 */
package com.elnoren.mobile.resource;

import java.util.List;

/**
 * An entry of the user's resources: its catalogue id (cataid) tells what its JSON content is.
 */
public class Resource {

    private String cataid;
    private String key;
    /**
     * The server may send content as a JSON object or as a string holding JSON; either way it ends
     * up as the same kind of String.
     */
    @com.google.gson.annotations.JsonAdapter(ContentAdapter.class)
    private String content;
    private String owner;
    /**
     * When the JSON has no cfid, -1 remains, because Gson builds Resource through its no-arg
     * constructor, which runs field initializers.
     */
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
        // The content is parsed again on every call and nothing is cached, so each list row that
        // asks for a title pays for a fresh parse.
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

    private String unitId;
    private int topsign;
    private String cataName;
    private int subscriberCnt;
    private int praiseCnt;
    private String id;
    private int _flag;
    /**
     * transient: Gson neither reads nor writes these fields, so a serialized entry carries no tree
     * links, and a parent/child cycle never reaches Gson.
     */
    private transient Resource parent;
    private transient List<Resource> subResource;

    public long getCfid() {
        return cfid;
    }

    public int getOrder() {
        return order;
    }

    public String getOwner() {
        return owner;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getTopsign() {
        return topsign;
    }

    public void setTopsign(int topsign) {
        this.topsign = topsign;
    }

    public String getCataName() {
        return cataName;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public void setSubscriberCnt(int subscriberCnt) {
        this.subscriberCnt = subscriberCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int get_flag() {
        return _flag;
    }

    public void set_flag(int flag) {
        this._flag = flag;
    }

    /** The folder this entry hangs under in a tree built by ResourceOperationManager.buildResourceTree. */
    public Resource getParent() {
        return parent;
    }

    public void setParent(Resource parent) {
        this.parent = parent;
    }

    /** The entries of this folder in a built tree; null until set. */
    public List<Resource> getSubResource() {
        return subResource;
    }

    public void setSubResource(List<Resource> subResource) {
        this.subResource = subResource;
    }

    /** Reads a content given as a JSON object (or array) as that JSON's text, a string as itself. */
    static class ContentAdapter extends com.google.gson.TypeAdapter<String> {

        @Override
        public void write(com.google.gson.stream.JsonWriter out, String value) throws java.io.IOException {
            // Writes the content as a JSON string value, so an object read in is written back
            // quoted, not as an object. A null content is written as JSON null.
            out.value(value);
        }

        @Override
        public String read(com.google.gson.stream.JsonReader in) throws java.io.IOException {
            // peek looks at the next token without consuming it, so the matching branch can still
            // read the whole value.
            switch (in.peek()) {
                case NULL:
                    in.nextNull();
                    return null;
                case STRING:
                    return in.nextString();
                default:
                    // Numbers, booleans, objects and arrays are read as one element and turned
                    // back into compact JSON text. For example { "a" : 1 } becomes {"a":1}, and 12
                    // becomes "12".
                    return com.google.gson.JsonParser.parseReader(in).toString();
            }
        }
    }
}
