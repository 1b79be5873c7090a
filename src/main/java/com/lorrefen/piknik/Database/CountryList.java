/*
 * Declares the SQLite table name, column names and create statement for stored country entries,
 * plus the add, clear and read-all operations an implementation must provide over that table.
 */
package com.lorrefen.piknik.Database;

import com.lorrefen.piknik.api.CountryItem;

import java.util.List;

public interface CountryList {

    String TABLE = "country_list";
    String ID = "id";
    String COUNTRY_NAME = "name";
    String COUNTRY_FULL_NAME = "fullName";
    String COUNTRY_DIAL_CODE= "dialCode";
    /**
     * The id column autoincrements, so inserting the same country twice stores two rows.
     */
    String DATABASE_CREATE_TABLE =
            "create table "+ TABLE +" ("
                    + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COUNTRY_NAME +" text, "
                    + COUNTRY_FULL_NAME +" text, "
                    + COUNTRY_DIAL_CODE+" text );";

    void addCountryItem(CountryItem countryItem);
    void deleteCountryTable();
    List<CountryItem> getCountryList();

}
