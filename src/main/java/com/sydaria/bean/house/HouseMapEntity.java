/*
 * Models housing map points: data holds a list of MapEntity, each with an id, a name, coordinates,
 * hire and sell2 counts, a parentId and a child list. MapEntity implements ClusterItem by giving a
 * LatLng position and a marker bitmap drawn from an inflated layout that shows the name and one
 * count. The static mMapType is shared by every MapEntity and chooses which count the markers
 * show. Equality and hashing depend on id alone.
 */
package com.sydaria.bean.house;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.bean.BaseEntity;
import com.sydaria.utils.map.ClusterItem;

import java.io.Serializable;
import java.util.List;

public class HouseMapEntity extends BaseEntity {

    public DataBean data;

    public static final class DataBean implements Serializable {
        public List<MapEntity> list;
    }

    public static class MapEntity implements Serializable, ClusterItem {
        public int id;
        public String name;
        public double lng;
        public double lat;
        public int hire_num;
        public int sell2_num;
        public int parentId;
        // 2: show second-hand sale count, otherwise rental count
        public static int mMapType = 2;

        public List<MapEntity> list;

        @Override
        public LatLng getPosition() {
            // Builds a new LatLng on each call, with latitude first.
            return new LatLng(lat, lng);
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {

            // Inflates with the application context and no parent, so each call builds a fresh
            // view that is not attached to any screen.
            View itemView = View.inflate(FishApplication.getApplication(),
                    R.layout.view_house_map_village, null);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_view_house_map_village_title);
            TextView tvLast = (TextView) itemView.findViewById(R.id.tv_view_house_map_village_last);
            tvTitle.setText(name);
            // With mMapType 2 and sell2_num 15 this shows (15套). Any other mMapType shows hire_num
            // instead.
            tvLast.setText("(" + (mMapType == 2 ? sell2_num : hire_num) + "套)");

            // Renders the filled view into the bitmap used for the marker.
            return BitmapDescriptorFactory.fromView(itemView);

        }

        @Override
        public boolean equals(Object o) {
            if (null == o) {
                return false;
            }
            if (this == o) {
                return true;
            }
            // Requires an exact class match, so a subclass instance never equals a MapEntity even
            // when the ids match.
            if (getClass() != o.getClass()) {
                return false;
            }
            if (o instanceof HouseMapEntity.MapEntity) {
                HouseMapEntity.MapEntity entity = (HouseMapEntity.MapEntity) o;
                return id == entity.id;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The hash is the id itself, which agrees with equals, so entities with the same id
            // fall together in sets and maps.
            return id;
        }

    }
}
