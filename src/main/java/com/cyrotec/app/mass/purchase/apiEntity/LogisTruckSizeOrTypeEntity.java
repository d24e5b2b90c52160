package com.cyrotec.app.mass.purchase.apiEntity;

import java.util.ArrayList;
import java.util.List;

/** The truck sizes or the truck types to choose from, under a title. */
public class LogisTruckSizeOrTypeEntity {
    public String title = "";
    public List<Option> options = new ArrayList<>();

    public static class Option {
        public long id;
        public String name = "";
        public int _default;//是否默认

        @Override
        public String toString() {
            return name;
        }
    }
}
