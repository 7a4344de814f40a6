package com.example.tv_block;

/** The authorized command: key is its command id, state pending or completed. */
public final class BoardStatus {
    public final String key;
    public final String state;

    public BoardStatus(String key, String state) {
        this.key = key;
        this.state = state;
    }
}
