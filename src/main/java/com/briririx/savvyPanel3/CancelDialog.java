package com.briririx.savvyPanel3;

public class CancelDialog extends f1.s_2 {

	private final SavvyPanel.Cancelable owner;
	private final f1.t0_2 progressBar;
	private final int total;

	/**
	 * Label and progress bar sit in the centre with a cancel button below. Pressing cancel calls
	 * owner.cancel().
	 */
	CancelDialog(SavvyPanel.Cancelable owner, int total, String label) {
		super(new k1.a_2());
		
		this.owner = owner;
		
		this.total = total;
		this.progressBar = new f1.t0_2();
		progressBar.Q6(false);
		progressBar.S6(total);
		applyStyle(progressBar, 0xffffff);

		f1.q_2 progressPanel = new f1.q_2(new k1.b_2(2));
		progressPanel.R7(false);
		progressPanel.S7(false);
		progressPanel.a6(new f1.g0_2(label));
		progressPanel.a6(new f1.g0_2(" "));
		progressPanel.a6(progressBar);

		f1.f_2 cancelButton = new f1.f_2("cancel");
		cancelButton.L0().j0(1);
		cancelButton.L0().Q0(TextItem.getFont(2, 40));
		applyStyle(cancelButton, 0xe0e0e0);
		cancelButton.K6(CancelListener.create(owner));

		this.b6("Center", progressPanel);
		this.b6("South", cancelButton);
	}
	
	/**
	 * Styling shared by the progress bar and the button: background colour, two sets of four
	 * spacings, and a property cleared to null.
	 */
	public static void applyStyle(f1.n_2 c, int color) {
		c.L0().A0(color);
		c.L0().b1(5, 5, 5, 5);
		c.L0().s1(5, 5, 10, 10);
		c.L0().I0(null);
	}

	public void setProgress(int progress) {
		progressBar.T6(progress);
	}
	
}
