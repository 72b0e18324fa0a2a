/*
 * Holds 19 named int constants for animator, interpolator and motion-spec names, valued 2130837504
 * through 2130837522 in steps of one. Each field's value is the first value plus its position in
 * the list; for example mtrl_btn_state_list_anim, eighth, is 2130837504 + 7 = 2130837511.
 */
package d.b.a.a;

public final class a {
    public static final int design_appbar_state_list_animator = 2130837504;
    /**
     * Declared without a value and set in the static block, so unlike the inline fields it is not
     * a compile-time constant and cannot be a switch case label.
     */
    public static final int design_fab_hide_motion_spec;
    public static final int design_fab_show_motion_spec;
    public static final int linear_indeterminate_line1_head_interpolator = 2130837507;
    public static final int linear_indeterminate_line1_tail_interpolator = 2130837508;
    public static final int linear_indeterminate_line2_head_interpolator = 2130837509;
    public static final int linear_indeterminate_line2_tail_interpolator = 2130837510;
    public static final int mtrl_btn_state_list_anim = 2130837511;
    public static final int mtrl_btn_unelevated_state_list_anim = 2130837512;
    public static final int mtrl_card_state_list_anim = 2130837513;
    public static final int mtrl_chip_state_list_anim = 2130837514;
    public static final int mtrl_extended_fab_change_size_motion_spec;
    public static final int mtrl_extended_fab_hide_motion_spec;
    public static final int mtrl_extended_fab_show_motion_spec;
    public static final int mtrl_extended_fab_state_list_animator = 2130837518;
    public static final int mtrl_fab_hide_motion_spec = 2130837519;
    public static final int mtrl_fab_show_motion_spec = 2130837520;
    public static final int mtrl_fab_transformation_sheet_collapse_spec;
    public static final int mtrl_fab_transformation_sheet_expand_spec;

    static {
        // Seven assignments, one per blank final above, each landing in the same ascending slot as
        // its declaration.
        design_fab_hide_motion_spec = 2130837505;
        design_fab_show_motion_spec = 2130837506;
        mtrl_extended_fab_change_size_motion_spec = 2130837515;
        mtrl_extended_fab_hide_motion_spec = 2130837516;
        mtrl_extended_fab_show_motion_spec = 2130837517;
        mtrl_fab_transformation_sheet_collapse_spec = 2130837521;
        mtrl_fab_transformation_sheet_expand_spec = 2130837522;
    }
}
