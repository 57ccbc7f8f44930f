/*
 * Contact's name and mobile number; toString gives "name: X mob: Y", printing null fields as
 * "null".
 */
package com.didi.alvilix.driver.base.module.support.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class Contact {
    public String name;
    public String mob;
    @Override
    public String toString(){
        return "name: "+name+" mob: "+mob;
    }
}
