/*
 * Extends Country with a label and a list of tag strings held in public fields. setName writes the
 * name field inherited from Country, and the getName override returns that field directly.
 */
package com.evrovan.maritime.model;

import lib.picker.country.model.Country;

import java.util.ArrayList;

public class TagItem extends  Country{

    public String label;
    public ArrayList<String> tags;

    public void setTags(ArrayList<String> tags){
        this.tags = tags;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public String getLabel(){
        return this.label;
    }

    public ArrayList<String> getTags(){
        return this.tags;
    }

    @Override
    public String getName(){
        return name;
    }

}
