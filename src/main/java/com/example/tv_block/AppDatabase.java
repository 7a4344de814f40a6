/*
 * Abstract database type extended by AppDatabase_Impl. It adds nothing to i0.k_2.
 */
package com.example.tv_block;

public abstract class AppDatabase extends i0.k_2 {
}
