(function () {
	/* night mode: one style that darkens the page; day_mode.js takes it away */
	if (document.getElementById('night_mode_style')) {
		return;
	}
	var style = document.createElement('style');
	style.id = 'night_mode_style';
	style.textContent = '* { background-color: #202124 !important; color: #c8c8c8 !important; border-color: #3c4043 !important; }';
	(document.head || document.documentElement).appendChild(style);
})();
