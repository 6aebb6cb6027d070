// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): the SKU details parameters: the SKUs and their type.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class l {
    final List<String> skus;
    final String type;

    private l(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus = new ArrayList<>();
        private String type;

        public a_2 b(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public a_2 c(String type) {
            this.type = type;
            return this;
        }

        public l a() {
            return new l(skus, type);
        }
    }
}
