package actionplan.progress;

/**
 * Represents the UI info for a habit item in the DAP carousel.
 */
public class HabitItem {

    public int viewType;
    public String name;
    public String icon;

    /**
     * Name and icon stay null; the header uses this for upcoming placeholders, which show neither.
     */
    public HabitItem(int viewType) {
        this.viewType = viewType;
        this.name = null;
        this.icon = null;
    }

    public HabitItem(int viewType, String name, String icon) {
        this.viewType = viewType;
        this.name = name;
        this.icon = icon;
    }
}
