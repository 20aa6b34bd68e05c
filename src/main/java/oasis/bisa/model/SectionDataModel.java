package oasis.bisa.model;

import java.util.List;

/**
 * One titled group of an article's resources, shown as a section of the resource list. Not stored
 * in Realm.
 */
public class SectionDataModel {

    private String headerTitle;
    private List<Resource> allItemsInSection;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public List<Resource> getAllItemsInSection() {
        return allItemsInSection;
    }

    public void setAllItemsInSection(List<Resource> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
