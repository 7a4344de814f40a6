package com.example.tv_block;

/** One entry of a status answer; lease is absent on unsigned answers. */
public final class UserData {
    public String status;
    public Lease lease;

    public String getStatus() {
        return status;
    }

    public static final class Lease {
        public String command_id;
        public String status;
        public String state;
        public String device_id;
        public long issued_at;
        public long expires_at;
        public String signature;
    }
}
