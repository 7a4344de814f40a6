/*
 * Supplies its superclass with a configuration built from the passed config and with fixed
 * metadata. That metadata names one table, user_data, with no shadow tables, no views and no
 * auto-migrations, and registers UserDataDao with no type converters.
 */
package com.example.tv_block;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
   @Override
   public final m0.c_2 e(i0.b_2 config) {
      // The two hex strings and an open delegate bound to this instance go into the callback. The
      // returned object comes from config.c rather than being built here.
      i0.l_2 _openCallback = new i0.l_2(config, new AppDatabaseOpenDelegate(this), "e7b21c4aba4336a8a2a0219b0bb94216", "5dd3da910650e999a3d7869b5c15f3dc");
      Context context = config.a;
      // A config that carries a null context fails here with a named-parameter error.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      m0.a_2 configuration = new m0.a_2(context, config.b, _openCallback, false, false);
      return config.c.c(configuration);
   }

   @Override
   public final i0.g d() {
      HashMap _shadowTablesMap = new HashMap(0);
      HashMap _viewTables = new HashMap(0);
      return new i0.g(this, _shadowTablesMap, _viewTables, "user_data");
   }

   @Override
   public final List f(LinkedHashMap autoMigrationSpecs) {
      return Arrays.asList(new j0.a_2[0]);
   }

   @Override
   public final Set h() {
      return new HashSet();
   }

   @Override
   public final Map i() {
      Map _typeConvertersMap = new HashMap();
      _typeConvertersMap.put(UserDataDao.class, Collections.emptyList());
      return _typeConvertersMap;
   }
}
