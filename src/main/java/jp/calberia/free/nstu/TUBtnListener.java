package jp.calberia.free.nstu;

/** What a control tells of the touches it takes. */
public interface TUBtnListener
{
	/** a tap on the text ctl completed. */
	boolean selectExpired( TUWnd ctl );
	/** the button ctl was pressed. */
	boolean onButtonDown( TUWnd ctl );
	/** the button ctl was released. */
	boolean onButtonUp( TUWnd ctl );
}
