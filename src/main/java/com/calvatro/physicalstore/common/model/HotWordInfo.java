/*
 * A search hot word with an id and a HotWordType, plus a static helper that extracts just the word
 * strings from a list.
 */
package com.calvatro.physicalstore.common.model;

import com.veltenor.lykit.util.ListUtils;
import com.calvatro.physicalstore.common.enums.HotWordType;

import java.util.ArrayList;
import java.util.List;

public class HotWordInfo {

    private long id;
    private String word;
    private HotWordType type;


    /**
     * Builds a new list on each call, in input order. The list is empty when ListUtils.isEmpty
     * holds, and a null word is copied through as null.
     */
    public static ArrayList<String> wordList(List<HotWordInfo> hotWords) {
        ArrayList<String> words = new ArrayList<>(0);
        if (ListUtils.isEmpty(hotWords)) {
            return words;
        }
        for (HotWordInfo w : hotWords) {
            words.add(w.getWord());
        }
        return words;
    }

    public long getId() {
        return id;
    }

    public HotWordType getType() {
        return type;
    }

    public String getWord() {
        return word;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(HotWordType type) {
        this.type = type;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
