/*
 * A search-history entry made of a word and a long timestamp, mapped by the ORM, plus a helper
 * that lists just the words.
 */
package com.calvatro.physicalstore.common.model;

import com.veltenor.lykit.util.ListUtils;
import com.litesuits.orm.db.annotation.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模式说明：搜索信息
 */
public class SearchInfo implements Serializable {

    /**
     * The word itself is the primary key and is assigned by the code rather than generated. It
     * must therefore be set before saving, and it identifies the row.
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    private String word;

    private long timestamp;


    public static ArrayList<String> wordList(List<SearchInfo> searches) {
        ArrayList<String> words = new ArrayList<>(0);
        if (ListUtils.isEmpty(searches)) return words;
        for (SearchInfo s : searches) {
            words.add(s.getWord());
        }
        return words;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getWord() {
        return word;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
