package dao;

import com.meldatro.apps.unitconverter.room.entity.ItemsInfo;

import java.util.List;

public interface ItemsInfoDao {
    long insertItem(ItemsInfo item);

    /** The saved values of one unit type, the largest sort first, then by id. */
    List<ItemsInfo> getItemsByUnitType(int unitType);

    void updateItems(List<ItemsInfo> items);

    void deleteAll();
}
