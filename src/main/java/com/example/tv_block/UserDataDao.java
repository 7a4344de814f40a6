package com.example.tv_block;

/** Room DAO of user_data; the app calls none of its queries. */
public interface UserDataDao {
}
