/*
 * Pairs a breed id with a name; both are private, set only by the constructor and read through
 * getters.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import java.io.Serializable;

public class BreedInfoEntity implements Serializable {

    private long breed_id;
    private String name;

    public BreedInfoEntity(long breed_id, String name){
        this.breed_id = breed_id;
        this.name = name;
    }

    public long getBreed_id() {
        return breed_id;
    }

    public String getName() {
        return name;
    }
}
