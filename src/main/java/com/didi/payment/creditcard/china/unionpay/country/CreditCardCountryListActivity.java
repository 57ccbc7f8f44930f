package com.didi.payment.creditcard.china.unionpay.country;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The card holder's country picker: lists CountryManager's countries by name and calling code; the
 * tapped one becomes the country in use and the page ends with RESULT_OK. Back leaves the one in
 * use as it was.
 */
public class CreditCardCountryListActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountryManager.getInstance().loadCountryList(this);
        final List<CreditCardCountryListResponse.CountryRule> countries = CountryManager.getInstance().getCountries();
        List<String> rows = new ArrayList<>();
        for (CreditCardCountryListResponse.CountryRule country : countries) {
            rows.add(country.name == null ? country.calling_code : country.name + "  " + country.calling_code);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountryManager.getInstance().setCurrentCountry(countries.get(position));
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(listView);
    }
}
