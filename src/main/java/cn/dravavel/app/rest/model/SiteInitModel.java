/*
 * Serializable so it can travel as an Intent extra; its nested data holds one image URL string.
 */
package cn.dravavel.app.rest.model;

import java.io.Serializable;

public class SiteInitModel implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
