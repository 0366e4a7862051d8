/*
 * Opens the open-city picker with business type 2 and type 2, then checks that text typed into the
 * search field narrows the indexed city list by name.
 */
package com.dordeno.auth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dordeno.main.ui.ChooseOpenCityActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OpenCityTest extends AuthTestBase {
    @Test
    public void openCityListFiltersByTitle() {
        newDriver("t-open-city");
        Intent intent = new Intent(app, ChooseOpenCityActivity.class).putExtra("business_type", 2).putExtra("type", 2);
        ChooseOpenCityActivity screen = open(ChooseOpenCityActivity.class, intent);
        View list = screen.findViewById(R.id.indexable_layout);
        // Five cities load under four index letters, so one letter heads two of them.
        settle(() -> texts(list, R.id.tv_name).size() == 5);
        assertEquals(List.of("B", "N", "S", "T"), texts(list, R.id.tv_index));

        // A single character matches anywhere in a name, and every city containing it stays, in
        // list order.
        screen.<EditText>findViewById(R.id.et_city).setText("京");
        settle(() -> texts(list, R.id.tv_name).size() == 2);
        assertEquals(List.of("北京市", "南京市"), texts(list, R.id.tv_name));
        // Only 上海市 remains, although it does not contain the previous text, so each change filters
        // the full list rather than the last result.
        screen.<EditText>findViewById(R.id.et_city).setText("上海");
        settle(() -> texts(list, R.id.tv_name).size() == 1);
        assertEquals("上海市", texts(list, R.id.tv_name).get(0));
    }
}
