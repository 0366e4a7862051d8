// Stand-in for IndexableRecyclerView (not served by any registry): only the members this app calls.
package me.yokeyword.indexablerv;

/** An item of an indexed list: the list groups items by the first letter of this field. */
public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /** Receives the spelling the list sorted the field by. */
    void setFieldPinyinIndexBy(String pinyin);
}
