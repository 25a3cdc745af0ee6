/*
 * Inserts three Beijing districts, renames one and deletes another, then reads back the district
 * list; it also checks that the version store keeps only the last saved value.
 */
package com.zalvania.comewell.framework.db;

import static org.junit.Assert.assertEquals;

import com.zalvania.comewell.framework.entity.AreaEntry;
import com.zalvania.comewell.framework.model.AreaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The area update's add/update/delete rows are what the district popup lists; the version is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AreaDataLoaderTest {

	@Test
	public void areaUpdateFeedsDistrictList() {
		AreaDataLoader dao = new AreaDataLoader(RuntimeEnvironment.getApplication());
		AreaEntry entry = new AreaEntry();
		entry.province = "北京";
		entry.city = "北京市";
		String[][] rows = { { "110101", "东城区" }, { "110102", "西城区" }, { "110105", "朝阳区" } };
		// A single entry object is reused, and each insert stores its current id and name.
		for (String[] row : rows) {
			entry.id = row[0];
			entry.country = row[1];
			dao.insert(entry);
		}
		entry.id = "110102";
		entry.country = "西城";
		// Update finds the row by id, so 110102 is renamed to 西城 in place, keeping its position
		// ahead of the deleted 朝阳区.
		dao.update(entry, entry.id);
		dao.delete("110105");
		StringBuilder names = new StringBuilder();
		for (AreaItem item : dao.getDistricts("北京市")) {
			names.append(item.name).append(' ');
		}
		assertEquals("东城区 西城 ", names.toString());
		assertEquals(0, dao.getDistricts("上海市").size());

		VersionDao vdao = new VersionDao(RuntimeEnvironment.getApplication());
		// Before any save the version is null; after saving 7 and then 8, only 8 remains.
		assertEquals(null, vdao.getVersion());
		vdao.saveVersion("7");
		vdao.saveVersion("8");
		assertEquals("8", vdao.getVersion());
	}
}
